/*
 * Prepares Android resources for a build in one pass driven by main. It unpacks every library
 * archive, copying classes into a classes directory and res plus manifest into a numbered work
 * dir, and rewrites library values XML that aapt v1 rejects. It then runs aapt with the app res
 * first, a generated pinned-res dir second and the library res after, where the pinned dir's
 * public.xml makes aapt reuse the ids of the committed R.java. The aapt output is rewritten so
 * every id with package byte 0x7f carries PKG_TO instead, both in the binary table and XML and in
 * the generated R sources. PKG_TO must be set before pinnedRes or any patch method runs, and
 * patched counts rewritten values across the whole run.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step (single-file Java program, run by exec-maven-plugin in generate-sources):
 * unpacks AARs (classes into --classes-out / --test-classes-out), compiles app + library res with
 * Debian's aapt v1 (R.java for every package), pins the ids of the committed R (--pin-r) with a
 * generated public.xml, and moves the package byte 0x7f -> --package-id in the .ap_ and R.java.
 */
public class AndroidRes {
    /**
     * Package byte aapt v1 writes into every id it assigns; the patch methods only touch values
     * whose top byte equals it.
     */
    static final int PKG_FROM = 0x7f;
    /**
     * Target package byte, set by main before any other method reads it; Integer.decode accepts
     * decimal or 0x-prefixed hex alike.
     */
    static int PKG_TO;
    /**
     * Running count of ids rewritten by patchId plus the package id rewritten in patchPackage;
     * used only in the closing summary.
     */
    static int patched;

    /**
     * Options arrive as --key=value, and substring(2, i) drops the two dashes, so --gen=out/gen
     * stores gen -> out/gen; a key given twice keeps its last value.
     */
    public static void main(String[] a) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String s : a) {
            int i = s.indexOf('=');
            o.put(s.substring(2, i), s.substring(i + 1));
        }
        Path classesOut = Path.of(o.get("classes-out"));
        Path unpackDir = Path.of(o.get("unpack-dir"));
        Path gen = Path.of(o.get("gen"));
        Path apk = Path.of(o.get("apk"));
        Path appRes = Path.of(o.get("res"));
        Path pinR = Path.of(o.get("pin-r"));
        PKG_TO = Integer.decode(o.get("package-id"));

        // aars and test-aars name files that hold path lists read by readList, while
        // extra-packages is a colon list taken directly.
        List<Path> aars = readList(o.get("aars"));
        List<String> packages = new ArrayList<>(List.of(o.get("extra-packages").split(":")));
        List<Path> resDirs = new ArrayList<>();
        // Wipes earlier output so an archive dropped from the list leaves no stale res behind.
        deleteTree(unpackDir);
        int n = 0;
        for (Path aar : aars) {
            // The counter prefix keeps two archives with the same file name apart, e.g. 0-x.aar
            // and 1-x.aar.
            Path dir = unpackDir.resolve(n++ + "-" + aar.getFileName());
            unpackAar(aar, dir, classesOut);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path res = dir.resolve("res");
            // Archives with no res file are not passed to aapt and add no R package, though their
            // classes were already copied.
            if (Files.isDirectory(res) && hasFiles(res)) {
                sanitizeLibraryRes(res);
                resDirs.add(res);
                // Each distinct manifest package gets its own R.java through --extra-packages;
                // duplicates are skipped.
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        // Test archives only supply classes: a null dir makes unpackAar skip res and manifest.
        for (Path aar : readList(o.get("test-aars"))) unpackAar(aar, null, Path.of(o.get("test-classes-out")));

        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // aapt writes to a sibling .aapt file, which patchApk then copies, patched, to the
        // requested path.
        Path rawApk = apk.resolveSibling(apk.getFileName() + ".aapt");
        // -m creates the R.java package dirs under -J, and --auto-add-overlay lets later -S dirs
        // add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", o.get("manifest"), "-I", o.get("framework"), "-J", gen.toString(), "-F", rawApk.toString()));
        List<Path> all = new ArrayList<>(List.of(appRes)); // first -S wins: app res overrides library res
        all.addAll(resDirs);
        // pinnedRes checks the committed R against app and library res together, and its dir goes
        // right after the app res.
        cmd.addAll(List.of("-S", appRes.toString(), "-S", pinnedRes(pinR, unpackDir.resolve("pinned-res"), all).toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit aborts the build with the full command line in the message.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // Both patch steps read PKG_TO, so the .ap_ and the generated R sources end with the same
        // package byte.
        patchApk(rawApk, apk);
        Files.delete(rawApk);
        patchRJava(gen);
        // the committed R stays the only one of its package
        Matcher m = Pattern.compile("package\\s+([\\w.]+)").matcher(Files.readString(pinR));
        // The first package declaration in the committed R source picks the generated file to
        // drop, e.g. package a.b; maps to gen/a/b/R.java.
        if (m.find()) Files.deleteIfExists(gen.resolve(m.group(1).replace('.', '/') + "/R.java"));
        // packages.size() + 1 counts the manifest's own package as well as the extra ones.
        System.out.printf("[AndroidRes] %d AARs, %d R packages, package 0x%02x, %d values patched%n",
                aars.size(), packages.size() + 1, PKG_TO, patched);
    }

    /**
     * The list file holds paths joined by the platform path separator; a blank file gives an empty
     * list rather than one empty path.
     */
    static List<Path> readList(String file) throws IOException {
        String txt = Files.readString(Path.of(file)).trim();
        if (txt.isEmpty()) return List.of();
        return Arrays.stream(txt.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
    }

    // aapt2-era library XML that aapt v1 rejects
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches any attr opening tag whose name is in the android namespace, whatever the attribute
     * order.
     */
    static final Pattern ANDROID_ATTR_TAG = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]+\"[^>]*>");
    /**
     * The leading whitespace is taken along with the format attribute, so removing it leaves no
     * doubled space.
     */
    static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format=\"[^\"]*\"");

    /**
     * Only XML directly inside a values or values-qualifier dir is read, and a file is written
     * back only when a substitution changed it.
     */
    static void sanitizeLibraryRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values"))
                    .collect(Collectors.toList());
        }
        for (Path f : files) {
            String in = Files.readString(f);
            // <id name="x"/> (lifecycle 2.6) -> <item type="id" name="x"/>
            String out = ID_TAG.matcher(in).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // <attr format=".." name="android:x"/> in a styleable (constraintlayout 2.x): drop the format
            out = ANDROID_ATTR_TAG.matcher(out).replaceAll(r -> Matcher.quoteReplacement(FORMAT_ATTR.matcher(r.group()).replaceAll("")));
            if (!out.equals(in)) Files.writeString(f, out);
        }
    }

    /**
     * Walks the whole tree, so a res dir holding only empty subdirs counts as empty.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Takes the first package="..." in the manifest text, spaces around = allowed; a missing
     * manifest or no match gives null, which main treats as no R package.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** classes.jar and libs/*.jar are expanded into classesOut; res/ and the manifest go to dir. */
    static void unpackAar(Path aar, Path dir, Path classesOut) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // Nested jars are streamed straight from the archive without being written to
                    // disk first.
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) { expandJar(jar, classesOut); }
                } else if (dir != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml"))) {
                    Path t = dir.resolve(n).normalize();
                    // normalize followed by startsWith drops entries like res/../../x whose target
                    // would leave dir.
                    if (!t.startsWith(dir)) continue;
                    Files.createDirectories(t.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    /**
     * Copies every file entry below out, overwriting, so with several jars the last copy of a
     * class path wins; the jar manifest and multi-release version dirs are skipped.
     */
    static void expandJar(ZipInputStream z, Path out) throws IOException {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")) continue;
            Path t = out.resolve(n).normalize();
            if (!t.startsWith(out)) continue;
            Files.createDirectories(t.getParent());
            // Files.copy reads only the current entry because ZipInputStream ends each read at the
            // entry boundary.
            Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reverse order lists children before parents, e.g. a/b/c before a/b before a, so each dir is
     * empty when deleted; a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    // ---------------------------------------------------------------- pinned ids from the committed R

    static final Pattern R_ITEM = Pattern.compile("\\bclass\\s+(\\w+)|\\bint\\s+(\\w+)\\s*=\\s*0x([0-9a-fA-F]{8})\\s*;");
    /**
     * Captures tag name and attributes of opening and self-closing tags; closing tags are excluded
     * because / is not a word character.
     */
    static final Pattern TAG = Pattern.compile("<([\\w-]+)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\""), TYPE = Pattern.compile("\\btype=\"(\\w+)\"");
    /**
     * @+id/x anywhere in any XML file declares the id x.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    /** type/name of every resource the res dirs define (values entries, files, @+id, enum/flag ids). */
    static Set<String> definedResources(List<Path> resDirs) throws IOException {
        // Builds keys in R's class/field form: a file resource uses the dir name before the first
        // dash and the file name before the first dot, so drawable-hdpi/icon.9.png gives
        // drawable/icon.
        Set<String> d = new HashSet<>();
        for (Path res : resDirs) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String file = f.getFileName().toString();
                if (!dir.equals("values")) d.add(dir + "/" + file.substring(0, file.indexOf('.')));
                if (!file.endsWith(".xml")) continue;
                String txt = Files.readString(f);
                Matcher m = NEW_ID.matcher(txt);
                while (m.find()) d.add("id/" + m.group(1));
                if (!dir.equals("values")) continue;
                m = TAG.matcher(txt);
                while (m.find()) {
                    // In values files the tag names the type, an item uses its type attribute and
                    // enum or flag values become ids; dots turn into underscores as in R fields,
                    // so style Theme.Main gives style/Theme_Main.
                    Matcher name = NAME.matcher(m.group(2)), type = TYPE.matcher(m.group(2));
                    if (!name.find()) continue;
                    String t = m.group(1);
                    if (t.equals("item")) {
                        if (!type.find()) continue; // an item of a style, array or plurals
                        t = type.group(1);
                    } else if (t.equals("enum") || t.equals("flag")) t = "id";
                    d.add(t + "/" + name.group(1).replace('.', '_'));
                }
            }
        }
        return d;
    }

    /**
     * The committed R.java (ids 0xPPTTEEEE) as a res dir whose values/public.xml pins each resource
     * some res dir defines to 0x7fTTEEEE (aapt v1 always writes 0x7f), declaring each pinned id.
     */
    static Path pinnedRes(Path rJava, Path dir, List<Path> resDirs) throws IOException {
        // R_ITEM alternates between class headers, which set type for the fields after them, and
        // int fields with an eight-digit hex value, so each field belongs to the nearest class
        // above it.
        Set<String> defined = definedResources(resDirs);
        StringBuilder pub = new StringBuilder(), ids = new StringBuilder();
        int pinned = 0, skipped = 0;
        String type = null;
        Matcher f = R_ITEM.matcher(Files.readString(rJava));
        while (f.find()) {
            if (f.group(1) != null) { type = f.group(1); continue; }
            String name = f.group(2); // styleable holds int[] and indexes: never matched here
            // Parsing as long then narrowing lets values with the high bit set fit, e.g.
            // 0x80010000 becomes a negative int whose top byte via >>> is still 0x80.
            int id = (int) Long.parseLong(f.group(3), 16);
            // Every committed id must already carry PKG_TO, so the committed R must come from a
            // build with the same package id.
            if ((id >>> 24) != PKG_TO) throw new IllegalStateException(type + "." + name + " is not in package " + PKG_TO);
            // Only resources that some res dir defines get a public entry; the rest are counted as
            // skipped.
            if (!defined.contains(type + "/" + name)) { skipped++; continue; }
            pinned++;
            // Type and entry bytes are kept while the package byte returns to 0x7f, so with PKG_TO
            // 0x71 the id 0x710b0012 is pinned as 0x7f0b0012 and patching later restores 0x71.
            pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%02x%06x\"/>%n", type, name, PKG_FROM, id & 0xffffff));
            // Each pinned id is also declared as an item, so its public entry has a definition
            // inside this dir.
            if (type.equals("id")) ids.append(String.format("<item type=\"id\" name=\"%s\"/>%n", name));
        }
        Path values = dir.resolve("values");
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + ids + pub + "</resources>\n");
        System.out.printf("[AndroidRes] %s: %d ids pinned, %d not defined by any res%n", rJava.getFileName(), pinned, skipped);
        return dir;
    }

    // ---------------------------------------------------------------- 0x7f -> PKG_TO

    static void patchRJava(Path gen) throws IOException {
        // Matches word-bounded literals of 0x7f plus six hex digits in every .java under gen and
        // keeps the low six digits: 0x7f0b0012 becomes 0x710b0012 for PKG_TO 0x71.
        Pattern id = Pattern.compile(String.format("\\b0x%02x([0-9a-fA-F]{6})\\b", PKG_FROM));
        String to = String.format("0x%02x", PKG_TO);
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".java")).collect(Collectors.toList())) {
                Files.writeString(f, id.matcher(Files.readString(f)).replaceAll(to + "$1"));
            }
        }
    }

    /**
     * Copies every entry of the aapt output in order, patching resources.arsc and binary XML; only
     * the name and, for stored entries, the storage method carry over.
     */
    static void patchApk(Path in, Path out) throws IOException {
        try (ZipFile zin = new ZipFile(in.toFile());
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : Collections.list(zin.entries())) {
                byte[] b;
                try (InputStream is = zin.getInputStream(e)) { b = is.readAllBytes(); }
                String n = e.getName();
                // patchArsc returns a larger array while patchXml edits b in place, so XML entries
                // keep their length.
                if (n.equals("resources.arsc")) b = patchArsc(b);
                else if (n.endsWith(".xml") && isBinaryXml(b)) patchXml(b);
                ZipEntry ne = new ZipEntry(n);
                // Entries aapt stored stay stored and resources.arsc is always stored; a stored
                // entry needs size and CRC before writing, so both are computed from the patched
                // bytes.
                if (e.getMethod() == ZipEntry.STORED || n.equals("resources.arsc")) {
                    CRC32 crc = new CRC32();
                    crc.update(b);
                    ne.setMethod(ZipEntry.STORED);
                    ne.setSize(b.length);
                    ne.setCompressedSize(b.length);
                    ne.setCrc(crc.getValue());
                }
                zout.putNextEntry(ne);
                zout.write(b);
                zout.closeEntry();
            }
        }
    }

    /**
     * Checks the first chunk header for type 0x0003 and header size 8 in little-endian order; text
     * XML cannot start with these bytes.
     */
    static boolean isBinaryXml(byte[] b) {
        return b.length >= 8 && (b[0] & 0xff) == 0x03 && b[1] == 0 && (b[2] & 0xff) == 0x08 && b[3] == 0;
    }

    /**
     * Reads an unsigned 16-bit field at an absolute offset without moving the buffer position.
     */
    static int u16(ByteBuffer b, int off) { return b.getShort(off) & 0xffff; }

    /**
     * Ids of other packages, such as framework 0x01 ids, are left untouched and not counted.
     */
    static void patchId(ByteBuffer b, int off) {
        int v = b.getInt(off);
        if ((v >>> 24) == PKG_FROM) {
            b.putInt(off, (PKG_TO << 24) | (v & 0x00ffffff));
            patched++;
        }
    }

    // Res_value: uint16 size, uint8 res0, uint8 dataType, uint32 data
    static void patchResValue(ByteBuffer b, int off) {
        // Only reference and attribute types carry ids; strings, colors, integers and other data
        // stay unchanged even when they start with 0x7f.
        int type = b.get(off + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) patchId(b, off + 4);
    }

    /**
     * Patches ids in place and appends a RES_TABLE_LIBRARY chunk {PKG_TO, package name} to the package
     * (as aapt2 does for a non-0x7f id): without it Robolectric has no mapping for build-time 0x71.
     */
    static byte[] patchArsc(byte[] bytes) {
        // Walks top-level chunks by their own sizes and patches the single package chunk. The
        // library chunk is then spliced in at the package chunk's end, and both the table size at
        // offset 4 and the package size grow by 272 bytes, so the new chunk lies inside the
        // package.
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int pos = u16(b, 2), end = b.getInt(4);
        int pkgStart = -1, pkgSize = 0;
        while (pos < end) {
            int type = u16(b, pos), size = b.getInt(pos + 4);
            if (type == 0x0200) {
                if (pkgStart >= 0) throw new IllegalStateException("more than one package");
                patchPackage(b, pos, size);
                pkgStart = pos;
                pkgSize = size;
            }
            pos += size;
        }
        // ResTable_lib_header { ResChunk_header(0x0203, 12, size); uint32 count }
        // ResTable_lib_entry  { uint32 packageId; char16 packageName[128] }
        ByteBuffer lib = ByteBuffer.allocate(12 + 4 + 256).order(ByteOrder.LITTLE_ENDIAN);
        lib.putShort((short) 0x0203).putShort((short) 12).putInt(12 + 4 + 256).putInt(1);
        lib.putInt(PKG_TO);
        // The package chunk has an 8-byte header and a uint32 id, so its name starts at offset 12
        // and is copied unchanged.
        lib.put(bytes, pkgStart + 12, 256); // the package chunk's own char16 name[128]
        byte[] libBytes = lib.array();
        int insertAt = pkgStart + pkgSize;
        byte[] out = new byte[bytes.length + libBytes.length];
        System.arraycopy(bytes, 0, out, 0, insertAt);
        System.arraycopy(libBytes, 0, out, insertAt, libBytes.length);
        System.arraycopy(bytes, insertAt, out, insertAt + libBytes.length, bytes.length - insertAt);
        ByteBuffer o = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        o.putInt(4, out.length);
        o.putInt(pkgStart + 4, pkgSize + libBytes.length);
        return out;
    }

    /**
     * Rewrites the package's own id at offset 8, then steps through child chunks after the package
     * header; only type chunks (0x0201) hold values, so the others are skipped by size.
     */
    static void patchPackage(ByteBuffer b, int start, int size) {
        if (b.getInt(start + 8) == PKG_FROM) { b.putInt(start + 8, PKG_TO); patched++; }
        int pos = start + u16(b, start + 2), end = start + size;
        while (pos < end) {
            int type = u16(b, pos), hs = u16(b, pos + 2), cs = b.getInt(pos + 4);
            if (type == 0x0201) patchType(b, pos, hs);
            pos += cs;
        }
    }

    /**
     * Type header: flags at 9, entry count at 12, entries start at 16, then one uint32 offset per
     * entry right after the header; -1 means no entry in this config.
     */
    static void patchType(ByteBuffer b, int start, int headerSize) {
        if ((b.get(start + 9) & 0x03) != 0) throw new IllegalStateException("sparse/offset16 types not supported");
        int entryCount = b.getInt(start + 12), entriesStart = b.getInt(start + 16);
        for (int i = 0; i < entryCount; i++) {
            int off = b.getInt(start + headerSize + 4 * i);
            if (off == -1) continue;
            int e = start + entriesStart + off;
            int esize = u16(b, e), eflags = u16(b, e + 2);
            if ((eflags & 0x0001) != 0) { // FLAG_COMPLEX: ResTable_map_entry
                // A map entry has size, flags and key, then the parent at 8 and the map count at
                // 12; maps start after esize bytes and each is a 4-byte name id plus an 8-byte
                // Res_value.
                patchId(b, e + 8); // parent
                int count = b.getInt(e + 12);
                for (int k = 0, m = e + esize; k < count; k++, m += 12) {
                    patchId(b, m);            // ResTable_map.name
                    patchResValue(b, m + 4);  // ResTable_map.value
                }
            } else {
                // A plain entry is followed directly by a single Res_value at esize.
                patchResValue(b, e + esize);
            }
        }
    }

    /**
     * Walks XML chunks in place, skipping string pool and namespace chunks by size; the resource
     * map holds the attribute id of each attribute name, so those ids change with the attribute
     * values.
     */
    static void patchXml(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int pos = u16(b, 2), end = b.getInt(4);
        while (pos < end) {
            int type = u16(b, pos), hs = u16(b, pos + 2), cs = b.getInt(pos + 4);
            if (type == 0x0180) { // RES_XML_RESOURCE_MAP_TYPE: uint32 attribute ids
                for (int p = pos + hs; p < pos + cs; p += 4) patchId(b, p);
            } else if (type == 0x0102) { // RES_XML_START_ELEMENT_TYPE
                int ext = pos + hs;
                // The element extension holds namespace and name refs, then these three fields at
                // 8, 10 and 12; each attribute's typed value lies 12 bytes in, after its
                // namespace, name and raw value.
                int attrStart = u16(b, ext + 8), attrSize = u16(b, ext + 10), attrCount = u16(b, ext + 12);
                for (int i = 0; i < attrCount; i++) patchResValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) { // RES_XML_CDATA_TYPE
                // The CDATA extension holds a 4-byte string ref followed by its typed value.
                patchResValue(b, pos + hs + 4);
            }
            pos += cs;
        }
    }
}
