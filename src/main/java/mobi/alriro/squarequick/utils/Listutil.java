/*
 * Holds a single static helper that clones a list through Java serialization.
 */
package mobi.alriro.squarequick.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public class Listutil {

    /**
     * A copy of the list whose elements are copies too (by serialization), so editing one list's
     * items leaves the other's alone.
     */
    public static <T> ArrayList<T> deepCopy(List<T> src, Class<T> type) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copied into an ArrayList because ArrayList is Serializable. Every element must be
            // Serializable too, or the write fails.
            out.writeObject(new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            ArrayList<T> copy = new ArrayList<>();
            for (Object o : (List<?>) in.readObject()) {
                // An element of the wrong class fails here. Null elements pass the cast and stay
                // null.
                copy.add(type.cast(o));
            }
            return copy;
        } catch (Exception e) {
            // Any failure, such as NotSerializableException or ClassCastException, is rethrown
            // unchecked as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
