// Stand-in for Rong IM's io.rong.imkit.widget.provider.InputProvider: an entry of the chat's input bar.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    final RongContext context;

    InputProvider(RongContext context) {
        this.context = context;
    }

    public abstract static class ExtendProvider extends InputProvider {
        ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
