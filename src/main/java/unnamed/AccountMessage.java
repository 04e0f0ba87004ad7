/*
 * Wraps one ProcessInfo given at construction; a null argument replaces the default instance, so
 * getMessage then returns null.
 */
package unnamed;

public class AccountMessage {
    private ProcessInfo account = new ProcessInfo();

    public AccountMessage(ProcessInfo mAccount){

        this.account = mAccount;
    }

    public ProcessInfo getMessage() {
        return account;
    }
}
