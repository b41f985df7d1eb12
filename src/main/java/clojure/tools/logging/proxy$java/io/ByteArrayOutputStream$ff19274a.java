/*
 * Extends ByteArrayOutputStream so that each overridden method checks fnMap for a function stored
 * under the method's name. It calls that function with this object and the arguments, and falls
 * back to the inherited buffer behaviour when none is present. Overloads share one key: the three
 * write methods all look up "write" and the three toString methods all look up "toString". One
 * stored function must therefore accept every arity it may be called with. The map is set by
 * __initClojureFnMappings and merged by __updateClojureFnMappings; before it is set, every call
 * reaches the superclass.
 */
package clojure.tools.logging.proxy$java.io;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ByteArrayOutputStream$ff19274a extends ByteArrayOutputStream implements IProxy {

    /**
     * Maps method-name strings to functions. It is volatile so that a replacement made on one
     * thread is visible to calls on others.
     */
    private volatile IPersistentMap fnMap;

    public ByteArrayOutputStream$ff19274a() {
    }

    public ByteArrayOutputStream$ff19274a(int size) {
        super(size);
    }

    public void __initClojureFnMappings(IPersistentMap mappings) {
        this.fnMap = mappings;
    }

    /**
     * Merges the new entries over the current ones, with later keys winning. It needs
     * __initClojureFnMappings to have run first, since cons on a null map throws
     * NullPointerException.
     */
    public void __updateClojureFnMappings(IPersistentMap mappings) {
        this.fnMap = (IPersistentMap) this.fnMap.cons(mappings);
    }

    public IPersistentMap __getClojureFnMappings() {
        return this.fnMap;
    }

    /**
     * Only methods whose inherited versions declare checked exceptions are wrapped in try and
     * sneakyThrow. size, reset, write(int) and write(byte[], int, int) are not wrapped.
     */
    public void write(byte[] bytes) {
        try {
            Object fn = RT.get(this.fnMap, "write");
            if (fn != null) {
                ((IFn) fn).invoke(this, bytes);
                return;
            }
            super.write(bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public byte[] toByteArray() {
        Object fn = RT.get(this.fnMap, "toByteArray");
        if (fn != null) {
            return (byte[]) ((IFn) fn).invoke(this);
        }
        return super.toByteArray();
    }

    public int hashCode() {
        Object fn = RT.get(this.fnMap, "hashCode");
        if (fn != null) {
            return ((Number) ((IFn) fn).invoke(this)).intValue();
        }
        return super.hashCode();
    }

    public String toString() {
        Object fn = RT.get(this.fnMap, "toString");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.toString();
    }

    public String toString(String charsetName) {
        try {
            Object fn = RT.get(this.fnMap, "toString");
            if (fn != null) {
                // The same "toString" function receives two arguments here, this and the charset
                // name, whereas toString() passes only this.
                return (String) ((IFn) fn).invoke(this, charsetName);
            }
            return super.toString(charsetName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void flush() {
        try {
            Object fn = RT.get(this.fnMap, "flush");
            if (fn != null) {
                ((IFn) fn).invoke(this);
                return;
            }
            super.flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Object clone() {
        try {
            Object fn = RT.get(this.fnMap, "clone");
            if (fn != null) {
                return ((IFn) fn).invoke(this);
            }
            return super.clone();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public int size() {
        Object fn = RT.get(this.fnMap, "size");
        if (fn != null) {
            // Any Number result is narrowed with intValue, so a Long 10 gives 10; a non-Number
            // result throws ClassCastException.
            return ((Number) ((IFn) fn).invoke(this)).intValue();
        }
        return super.size();
    }

    public void reset() {
        Object fn = RT.get(this.fnMap, "reset");
        if (fn != null) {
            ((IFn) fn).invoke(this);
            // With a reset function present the inherited reset is skipped, so the buffered count
            // stays as it was unless the function clears it itself.
            return;
        }
        super.reset();
    }

    public String toString(int hibyte) {
        Object fn = RT.get(this.fnMap, "toString");
        if (fn != null) {
            // The int is boxed, so toString(0) calls the function with this and Integer 0. The
            // function can tell this call from toString(String) only by the argument's type.
            return (String) ((IFn) fn).invoke(this, Integer.valueOf(hibyte));
        }
        return super.toString(hibyte);
    }

    public void close() {
        try {
            Object fn = RT.get(this.fnMap, "close");
            if (fn != null) {
                ((IFn) fn).invoke(this);
                return;
            }
            super.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean equals(Object other) {
        Object fn = RT.get(this.fnMap, "equals");
        if (fn != null) {
            return ((Boolean) ((IFn) fn).invoke(this, other)).booleanValue();
        }
        return super.equals(other);
    }

    public void write(int b) {
        Object fn = RT.get(this.fnMap, "write");
        if (fn != null) {
            ((IFn) fn).invoke(this, Integer.valueOf(b));
            return;
        }
        super.write(b);
    }

    public void writeTo(OutputStream out) {
        try {
            Object fn = RT.get(this.fnMap, "writeTo");
            if (fn != null) {
                ((IFn) fn).invoke(this, out);
                return;
            }
            super.writeTo(out);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void write(byte[] bytes, int off, int len) {
        Object fn = RT.get(this.fnMap, "write");
        if (fn != null) {
            ((IFn) fn).invoke(this, bytes, Integer.valueOf(off), Integer.valueOf(len));
            return;
        }
        super.write(bytes, off, len);
    }

    // Rethrows any throwable without having to declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The erased cast lets a checked exception escape undeclared. The RuntimeException return
        // type only allows the throw sneakyThrow(t) form at call sites.
        throw (T) throwable;
    }
}
