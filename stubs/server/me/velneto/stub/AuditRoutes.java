package me.velneto.stub;

/**
 * The profile form and the audit: profile, hospitals and departments, certificate pictures, the approval request.
 */
final class AuditRoutes {

    static void register() {
    }
}
