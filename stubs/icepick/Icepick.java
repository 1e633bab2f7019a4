// Stand-in for Icepick (not served by a registry): finds the generated X$$Icepick class of a target
// and lets it restore or save the target's @State fields.
package icepick;

import android.os.Bundle;

public class Icepick {

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.restore(target, state);
        }
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<T> injector = injectorFor(target);
        if (injector != null) {
            injector.save(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injectorFor(T target) {
        try {
            Class<?> type = Class.forName(target.getClass().getName() + "$$Icepick", true,
                    target.getClass().getClassLoader());
            return (Injector.Object<T>) type.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create " + target.getClass().getName() + "$$Icepick", e);
        }
    }
}
