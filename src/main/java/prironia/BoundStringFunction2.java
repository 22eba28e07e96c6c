/*
 * Function1 adapter that keeps one fixed string and, on each invoke, hands it with the
 * ParameterNode argument to FunctionBinders.bindSecond.
 */
package prironia;

import kotlin.jvm.functions.Function1;

class BoundStringFunction2 implements Function1 {
    private final String text;

    public BoundStringFunction2(String text) {
        this.text = text;
    }

    @Override
    public Object invoke(Object arg0) {
        return FunctionBinders.bindSecond(this.text, (SignatureSpec.ClassSpec.ParameterNode) arg0);
    }
}
