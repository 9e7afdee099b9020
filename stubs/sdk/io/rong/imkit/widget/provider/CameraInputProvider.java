// Stand-in for Rong IM's io.rong.imkit.widget.provider.CameraInputProvider: the chat's "camera" entry.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
