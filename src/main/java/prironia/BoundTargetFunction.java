/*
 * Function1 adapter that keeps one fixed FunctionTarget and, on each invoke, hands it with the
 * ParameterNode argument to FunctionBinders.bindTarget.
 */
package prironia;

import kotlin.jvm.functions.Function1;

class BoundTargetFunction implements Function1 {
    private final signatures.FunctionTarget target;

    public BoundTargetFunction(signatures.FunctionTarget target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object arg0) {
        return FunctionBinders.bindTarget(this.target, (SignatureSpec.ClassSpec.ParameterNode) arg0);
    }
}
