// Stand-in for Rong IM's io.rong.imkit.RongContext: the kit's context handed to the input providers.
package io.rong.imkit;

public class RongContext {
    static final RongContext INSTANCE = new RongContext();

    public static RongContext getInstance() {
        return INSTANCE;
    }
}
