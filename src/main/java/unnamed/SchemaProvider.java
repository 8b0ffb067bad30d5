package unnamed;

public class SchemaProvider {
    private static xg3 schemaInstance = null;

    public static xg3 getSchema() {
        if (schemaInstance == null) {
            yg3 builder = new yg3();

            builder.f("P");
            builder.o();
            builder.l("Y");
            builder.h();
            builder.l("M");
            builder.n();
            builder.l("W");
            builder.b();
            builder.l("D");

            builder.k("T");

            builder.e();
            builder.l("H");
            builder.g();
            builder.l("M");
            builder.i();
            builder.l("S");

            schemaInstance = builder.s();
        }

        return schemaInstance;
    }
}
