/*
 * Extends a multipart input-stream body. Each overridden method first looks up a function in fnMap
 * under the method's own name. When it finds one, it calls that function with this object plus the
 * method's arguments; otherwise it runs the inherited behaviour. The map is installed through
 * __initClojureFnMappings after construction and can be merged into later, so one instance can
 * change behaviour at run time. Until a map is set, RT.get on the null field yields null and every
 * method falls back to the superclass.
 */
package clj_http.multipart.proxy$org.apache.http.entity.mime.content;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;

public class InputStreamBody$ff19274a extends InputStreamBody implements IProxy {

    /**
     * Maps method-name strings to functions. It is volatile so that a map swapped in on one thread
     * is seen by calls on another.
     */
    private volatile IPersistentMap fnMap;

    public InputStreamBody$ff19274a(InputStream inputStream, ContentType contentType) {
        super(inputStream, contentType);
    }

    public InputStreamBody$ff19274a(InputStream inputStream, ContentType contentType, String filename) {
        super(inputStream, contentType, filename);
    }

    public InputStreamBody$ff19274a(InputStream inputStream, String filename) {
        super(inputStream, filename);
    }

    public InputStreamBody$ff19274a(InputStream inputStream, String mimeType, String filename) {
        super(inputStream, mimeType, filename);
    }

    /**
     * Replaces the whole map. This must run before __updateClojureFnMappings, which calls cons on
     * the current map and throws NullPointerException if it is still null.
     */
    public void __initClojureFnMappings(IPersistentMap mappings) {
        this.fnMap = mappings;
    }

    /**
     * Consing a map onto a map merges its entries, so a new "getFilename" entry replaces the old
     * one while other keys stay.
     */
    public void __updateClojureFnMappings(IPersistentMap mappings) {
        this.fnMap = (IPersistentMap) this.fnMap.cons(mappings);
    }

    public IPersistentMap __getClojureFnMappings() {
        return this.fnMap;
    }

    public String getFilename() {
        Object fn = RT.get(this.fnMap, "getFilename");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.getFilename();
    }

    public String getMimeType() {
        Object fn = RT.get(this.fnMap, "getMimeType");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.getMimeType();
    }

    public InputStream getInputStream() {
        Object fn = RT.get(this.fnMap, "getInputStream");
        if (fn != null) {
            return (InputStream) ((IFn) fn).invoke(this);
        }
        return super.getInputStream();
    }

    /**
     * The function may return any Number. A Long 42 becomes int 42 through intValue, while a
     * non-Number result throws ClassCastException.
     */
    public int hashCode() {
        Object fn = RT.get(this.fnMap, "hashCode");
        if (fn != null) {
            return ((Number) ((IFn) fn).invoke(this)).intValue();
        }
        return super.hashCode();
    }

    public long getContentLength() {
        Object fn = RT.get(this.fnMap, "getContentLength");
        if (fn != null) {
            return ((Number) ((IFn) fn).invoke(this)).longValue();
        }
        return super.getContentLength();
    }

    public String toString() {
        Object fn = RT.get(this.fnMap, "toString");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.toString();
    }

    public Object clone() {
        // The inherited clone and writeTo can throw checked exceptions that these signatures don't
        // declare, so the try passes any throwable on unchanged through sneakyThrow.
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

    public boolean equals(Object other) {
        Object fn = RT.get(this.fnMap, "equals");
        if (fn != null) {
            // The function must return a Boolean; a nil result passes the cast, but booleanValue
            // then throws NullPointerException.
            return ((Boolean) ((IFn) fn).invoke(this, other)).booleanValue();
        }
        return super.equals(other);
    }

    public String getMediaType() {
        Object fn = RT.get(this.fnMap, "getMediaType");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.getMediaType();
    }

    public String getSubType() {
        Object fn = RT.get(this.fnMap, "getSubType");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.getSubType();
    }

    public void writeTo(OutputStream out) {
        try {
            Object fn = RT.get(this.fnMap, "writeTo");
            // When a writeTo function is present, super.writeTo never runs, so that function alone
            // decides what reaches out.
            if (fn != null) {
                ((IFn) fn).invoke(this, out);
                return;
            }
            super.writeTo(out);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getCharset() {
        Object fn = RT.get(this.fnMap, "getCharset");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.getCharset();
    }

    public String getTransferEncoding() {
        Object fn = RT.get(this.fnMap, "getTransferEncoding");
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        }
        return super.getTransferEncoding();
    }

    public ContentType getContentType() {
        Object fn = RT.get(this.fnMap, "getContentType");
        if (fn != null) {
            return (ContentType) ((IFn) fn).invoke(this);
        }
        return super.getContentType();
    }

    // Rethrows any throwable without having to declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so a checked exception leaves without a throws
        // clause. The RuntimeException return type only lets callers write throw sneakyThrow(t);
        // nothing is ever returned.
        throw (T) throwable;
    }
}
