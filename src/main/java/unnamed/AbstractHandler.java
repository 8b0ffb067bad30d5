package unnamed;

public abstract class AbstractHandler implements jh0 {

    protected final rm0 store;

    protected final ga0 describe;

    protected AbstractHandler(ga0 describe, rm0 store) {
        this.describe = describe;
        this.store = store;
    }


    @Override
    public void e(ga0 describe) {
    }

    @Override
    public String b() {
        // Always passes null as the first argument, together with the constructor's describe.
        return a(null, this.describe.q());
    }

}
