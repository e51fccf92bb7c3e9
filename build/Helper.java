// Build helper, run by Maven as a single-file program (JDK only) in generate-sources.
// Unpacks every AAR copied to target/aar: its classes.jar and libs/*.jar into target/classes (on
// javac's and surefire's class path), its res/ into target/aar-res for aapt. Then runs Debian's
// aapt on src/main/AndroidManifest.xml and all resources: R.java for the app and for each AAR
// package that has resources, and the resource apk Robolectric reads (target/resources.ap_).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Helper {
    public static void main(String[] args) throws Exception {
        // args[0] is the target directory that all outputs go under; args[1] goes to aapt's -I as
        // the package to link against, and both are required.
        Path target = Paths.get(args[0]);
        String frameworkRes = args[1];
        Path classes = target.resolve("classes");
        Path resRoot = target.resolve("aar-res");
        Files.createDirectories(classes);
        // Each AAR's res directory is added as a later -S after src/main/res; aapt prefers the
        // earlier directory on a name clash, and --auto-add-overlay adds resources found only in
        // later ones.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> list = Files.list(target.resolve("aar"))) {
            // Sorting keeps the -S order and the --extra-packages order the same from run to run;
            // a missing target/aar directory throws and stops the build.
            aars = list.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot.resolve(name);
            boolean hasRes = false;
            String pkg = null;
            boolean hasSymbols = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // All jars unpack into one shared classes directory, and unjar replaces
                    // existing files, so a class found in two jars keeps the copy unpacked last.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            data = fixValues(new String(data, "UTF-8")).getBytes("UTF-8");
                        }
                        Files.write(out, data);
                        hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package comes from the first package="..." in the manifest read as
                        // UTF-8 text; with no match pkg stays null and the AAR is kept out of
                        // --extra-packages.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        hasSymbols = zip.getInputStream(e).readAllBytes().length > 0;
                    }
                }
            }
            if (hasRes) {
                command.add("-S");
                command.add(res.toString());
            }
            // A package needs a non-empty R.txt to be listed; a package shared by two AARs is
            // listed once, in first-seen order, e.g. a.b:c.d once joined.
            if (hasSymbols && pkg != null && !packages.contains(pkg)) packages.add(pkg);
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        command.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(command).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    // This aapt rejects the <id name=.../> shorthand and androidx.core's android:lStar (API 31).
    static String fixValues(String xml) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // (?m) lets ^ match each line start, so the whole line holding the attr is removed with
        // its line break, and with anything else on that line.
        return xml.replaceAll("(?m)^.*<attr name=\"android:lStar\"\\s*/>.*\\R", "");
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        // Files.copy reads only to the end of the current entry, so each pass copies one entry
        // before getNextEntry moves on.
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = dir.resolve(n).normalize();
            // After normalize, a name such as ../x resolves outside dir and is skipped instead of
            // written there.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
