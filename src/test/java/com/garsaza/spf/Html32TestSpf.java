package com.garsaza.spf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes small SPF files for the HTML 3.2 tests (see the SPF format notes: 80 columns, 7.2pt
 * characters, 12pt lines) and runs the conversion as SPFMain does.
 */
final class Html32TestSpf {
    private Html32TestSpf() {
    }

    static String pk(String code, String body) {
        return "\u0002" + code + body + "\n";
    }

    static String text(String s) {
        return String.format("%04XA%s", s.length(), s);
    }

    /** Header up to START_PRINT; toc holds "page level title" triples, sids the security table. */
    static String header(int pages, String[] toc, String[] sids) {
        StringBuilder s = new StringBuilder(pk("0001", "") + pk("000B", "0050003C")
                + pk("0025", String.format("%08X%08X", pages, pages)) + pk("0012", "7.2 ")
                + pk("0014", "12 ") + pk("0013", "10 ") + pk("0015", "F") + pk("0016", text("3")));
        if (toc != null) {
            s.append(pk("0400", String.format("%08X00000004TF", toc.length / 3)));
            for (int i = 0; i < toc.length; i += 3)
                s.append(pk("0401", String.format("%08X00000003%08X", Integer.parseInt(toc[i]),
                        Integer.parseInt(toc[i + 1])) + text(toc[i + 2])));
        }
        if (sids != null) {
            s.append(pk("0451", String.format("%08X", sids.length)));
            for (String sid : sids)
                s.append(pk("0452", text(sid)));
        }
        return s.append(pk("0021", "00")).toString();
    }

    static String page(int n) {
        return pk("0112", String.format("%08X00", n));
    }

    static String line(int line, int col, String s) {
        return pk("0100", String.format("%04X%04X", line, col)) + pk("0101", "00000000" + text(s));
    }

    static String direct(String s) {
        return pk("010B", "03" + text(s));
    }

    static String npage(int highest) {
        return pk("0103", String.format("0000%04X", highest));
    }

    static String end() {
        return pk("0022", "");
    }

    static File write(File dir, String name, String spf) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), spf.getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs SPFMain's conversion on spf with the given flags, into out. */
    static void convert(File spf, File out, String... flags) {
        String[] args = new String[flags.length + 2];
        args[0] = spf.getPath();
        args[1] = "-target:" + out.getPath() + File.separator;
        System.arraycopy(flags, 0, args, 2, flags.length);
        SPFMain.ehtml(args);
    }

    /**
     * A secured three-page report, one file per page, zipped into out: pages 1 and 3 carry the SID
     * ADMIN, page 2 SALES, and each page has a TOC entry.
     */
    static File secureZipRun(File dir, File out) throws IOException {
        StringBuilder s = new StringBuilder(header(3,
                new String[] {"1", "1", "Summary", "2", "1", "Sales", "3", "1", "Costs"},
                new String[] {"ADMIN", "SALES"}));
        String[] titles = {"Summary", "Sales", "Costs"};
        for (int i = 0; i < 3; i++)
            s.append(page(i + 1)).append(pk("0450", i == 1 ? "00000002" : "00000001"))
                    .append(pk("0406", String.format("%08X", i))).append(line(3, 5, titles[i]))
                    .append(npage(3));
        File spf = write(dir, "report.spf", s.append(end()).toString());
        convert(spf, out, "-level:32", "-images:images", "-burst:p1", "-zip");
        return spf;
    }
}
