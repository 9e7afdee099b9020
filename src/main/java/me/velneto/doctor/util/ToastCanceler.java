/*
 * Runnable that cancels the shared toast held in ToastUtils.toast; ToastUtils posts it to run
 * after the display time.
 */
package me.velneto.doctor.util;

final class ToastCanceler implements Runnable {
        @Override
    public void run() {
            ToastUtils.toast.cancel();
        }
    }
