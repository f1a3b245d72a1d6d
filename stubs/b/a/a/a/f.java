/*
 * Stand-in: Fabric under its obfuscated name, the start of a crash-report service that does not
 * run here. It keeps the kits it was started with.
 */
package b.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f {
    static final List<Object> kits = new ArrayList<>();

    public static void a(Context context, Object... started) {
        kits.addAll(Arrays.asList(started));
    }
}
