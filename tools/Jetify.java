/*
 * Rewrites compiled classes in place so that support-library names in them become androidx names.
 * main walks each folder argument, hands every .class file's bytes to rewrite, and writes back
 * only the files for which rewrite returns bytes. rewrite copies the class header and constant
 * pool entry by entry, edits only the UTF-8 entries using the shared NAMES table, and then copies
 * the rest of the file unchanged.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Moves class references of the old support library to their androidx names, as the Android
 * Gradle plugin's Jetifier does: SmartRefreshLayout's AARs are built against the support library.
 * Rewrites the class-file constant pool's UTF-8 entries (class names, descriptors, signatures) of
 * every class under the given folders. Run: java tools/Jetify.java DIR...
 */
public class Jetify {

    /**
     * Insertion order matters: each entry is applied to the result of the ones before it. Keys
     * match as substrings anywhere, so "android/support/v4/view/NestedScrolling" also covers
     * NestedScrollingChild, and "Landroid/support/v4/view/ViewPager$OnPageChangeListener;" becomes
     * "Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;".
     */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        NAMES.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        NAMES.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        NAMES.put("android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling");
        NAMES.put("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView");
        NAMES.put("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        int changed = 0;
        for (String dir : args) {
            // Arguments that are not folders are skipped without a message.
            if (!Files.isDirectory(Paths.get(dir))) {
                continue;
            }
            List<Path> classes;
            try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                // The paths are collected before any file is written, and the walk stream is
                // closed by then.
                classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path p : classes) {
                byte[] in = Files.readAllBytes(p);
                byte[] out = rewrite(in);
                if (out != null) {
                    Files.write(p, out);
                    changed++;
                }
            }
        }
        System.out.println("jetify: " + changed + " classes moved to androidx names");
    }

    /** The class with its names moved, or null when it names nothing of the support library. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        // The extra 256 bytes give room for new names that are longer than the old ones.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // The magic number and the minor and major versions are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The constant pool count is one more than the number of slots used, and slot 0 is unused,
        // so the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use modified UTF-8, which is also the class-file
                    // encoding.
                    String s = in.readUTF();
                    String t = s;
                    for (Map.Entry<String, String> e : NAMES.entrySet()) {
                        t = t.replace(e.getKey(), e.getValue());
                    }
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                }
                // Class, String, MethodType, Module and Package entries each hold one two-byte
                // index.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A MethodHandle entry holds a one-byte kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // Long and Double entries take two pool slots, so the index skips the next slot.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Returning null for an unchanged class leaves that file untouched and uncounted in main.
        if (!changed) {
            return null;
        }
        // Everything after the pool refers to pool entries by index, not by byte offset. The slot
        // count is unchanged, so the remaining bytes stay valid when copied as they are.
        in.transferTo(out);
        return buf.toByteArray();
    }
}
