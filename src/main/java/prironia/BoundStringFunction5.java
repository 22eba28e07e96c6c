/*
 * Function1 adapter that keeps one fixed string and, on each invoke, hands it with the
 * ParameterNode argument to FunctionBinders.bindFifth.
 */
package prironia;

import kotlin.jvm.functions.Function1;

class BoundStringFunction5 implements Function1 {
    private final String text;

    public BoundStringFunction5(String text) {
        this.text = text;
    }

    @Override
    public Object invoke(Object arg0) {
        return FunctionBinders.bindFifth(this.text, (SignatureSpec.ClassSpec.ParameterNode) arg0);
    }
}
