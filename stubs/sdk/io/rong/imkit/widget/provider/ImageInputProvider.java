// Stand-in for Rong IM's io.rong.imkit.widget.provider.ImageInputProvider: the chat's "picture" entry.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
