package me.velneto.stub;

/**
 * Account: log in, register with an SMS code, reset a forgotten password.
 */
final class AccountRoutes {

    static void register() {
    }
}
