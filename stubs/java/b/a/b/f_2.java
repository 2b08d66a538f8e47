// Stand-in for Branch's BranchError (io.branch.referral.BranchError, written b.a.b.f).
package b.a.b;

public class f_2 {
    private final String message;

    public f_2(String message) {
        this.message = message;
    }

    /** getMessage */
    public String a() {
        return message;
    }
}
