/*
 * Holds named long constants and registers this class with Long when the class initializes. Each
 * constant comes from a call to Types.toLong rather than a literal. Because of that, reading any
 * constant from another class triggers initialization, so the registration in the static block has
 * always run first.
 */
package app.net.socket.async;

import app.arrays.Adapter;
import app.collect.Types;

public final class LongAdapter extends Adapter {
    /**
     * The second argument is 10 for every literal written with the L suffix, because those values
     * exceed the int range, and 9 for every plain int literal. Keep that pairing when adding a
     * code.
     */
    public static final long CODE_98000005 = Types.toLong(2550136837L, 10);
    public static final long CODE_9800000A = Types.toLong(2550136842L, 10);
    public static final long CODE_28000017 = Types.toLong(671088663, 9);
    public static final long CODE_48000016 = Types.toLong(1207959574, 9);
    public static final long CODE_C8000019 = Types.toLong(3355443225L, 10);
    public static final long CODE_88000001 = Types.toLong(2281701377L, 10);
    public static final long CODE_8004667D = Types.toLong(2147772029L, 10);
    public static final long CODE_98000008 = Types.toLong(2550136840L, 10);
    public static final long CODE_4004667F = Types.toLong(1074030207, 9);
    public static final long CODE_9800000B = Types.toLong(2550136843L, 10);
    public static final long CODE_28000002 = Types.toLong(671088642, 9);
    public static final long CODE_28000004 = Types.toLong(671088644, 9);
    public static final long CODE_48000005 = Types.toLong(1207959557, 9);
    public static final long CODE_C8000006 = Types.toLong(3355443206L, 10);
    public static final long CODE_C8000008 = Types.toLong(3355443208L, 10);
    public static final long CODE_C8000007 = Types.toLong(3355443207L, 10);
    public static final long CODE_98000004 = Types.toLong(2550136836L, 10);
    public static final long CODE_98000007 = Types.toLong(2550136839L, 10);
    public static final long CODE_98000009 = Types.toLong(2550136841L, 10);
    public static final long CODE_8800000A = Types.toLong(2281701386L, 10);
    public static final long CODE_88000009 = Types.toLong(2281701385L, 10);
    public static final long CODE_88000019 = Types.toLong(2281701401L, 10);
    public static final long CODE_8004667E = Types.toLong(2147772030L, 10);
    public static final long CODE_40047307 = Types.toLong(1074033415, 9);
    public static final long CODE_48000018 = Types.toLong(1207959576, 9);
    public static final long CODE_98000001 = Types.toLong(2550136833L, 10);
    public static final long CODE_98000003 = Types.toLong(2550136835L, 10);
    public static final long CODE_98000002 = Types.toLong(2550136834L, 10);
    public static final long CODE_88000015 = Types.toLong(2281701397L, 10);
    public static final long CODE_C8000014 = Types.toLong(3355443220L, 10);
    public static final long CODE_8800000C = Types.toLong(2281701388L, 10);
    public static final long CODE_8800000B = Types.toLong(2281701387L, 10);
    public static final long CODE_C800000D = Types.toLong(3355443213L, 10);
    public static final long CODE_98000006 = Types.toLong(2550136838L, 10);

    static {
        // Static initializers run in textual order, so every constant above is assigned before the
        // registration call runs.
        Adapter.register(new PropertyBase(LongAdapter.class, Long.class));
    }

    /**
     * Private so the class serves only for its constants and registration.
     */
    private LongAdapter() {
        // Never invoked
    }

}
