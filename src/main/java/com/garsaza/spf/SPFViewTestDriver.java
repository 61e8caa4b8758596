/*
 * Runs SPFView from the command line. With one argument it prints whether SPFView.isSPFSecure
 * accepts the named file. With more, it opens the first argument as UTF-8 text and builds an
 * SPFView from it and the remaining names, then writes frame.htm and each generated file whose
 * name does not end in _frm.htm. The reader and writer live in static fields so that the finally
 * block in generateTest can close whichever stream was opened last, even after a failure.
 */
package com.garsaza.spf;

final class SPFViewTestDriver {
    private interface Constants {
        static final java.io.PrintStream OUT = System.out;
        static final String INVALID_ARGUMENTS = "An XML file and a list of html files must be specified";
    }

    private static class Tester {
        /**
         * Only args[0] is read; main calls this only when exactly one argument is given.
         */
        static final void secureTest(final String[] args) throws java.io.IOException {
            if (com.garsaza.spf.SPFView.isSPFSecure(args[0])) {
                Constants.OUT.println("SPF is secure");
            } else {
                Constants.OUT.println("SPF is not secure");
            }
        }

        static final void generateTest(final String[] args) throws java.io.IOException {
            try {
                // main sends only two or more arguments here, so generate runs, and the finally
                // block closes any opened stream whether or not it succeeds.
                if (args.length > 1)
                    Tester.generate(args);
            } finally {
                // On a normal run generate has already closed both streams, so these close them
                // again; Closeable.close on a closed stream has no effect.
                if (null != com.garsaza.spf.SPFViewTestDriver.reader) com.garsaza.spf.SPFViewTestDriver.reader.close();
                if (null != com.garsaza.spf.SPFViewTestDriver.writer) com.garsaza.spf.SPFViewTestDriver.writer.close();
            }
        }

        private static void generate(final String[] args) throws java.io.IOException {
            java.util.List fileNameList = null;
            com.garsaza.spf.SPFView viewer = null;
            com.garsaza.spf.SPFViewTestDriver.reader = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(args[0]),
                    "UTF8"));
            // Every argument after the first becomes an output file name, e.g. {in, x.htm, y.htm}
            // gives [x.htm, y.htm].
            fileNameList = new java.util.Vector(args.length - 1);
            for (int i = 1; i < args.length; i++) {
                fileNameList.add(args[i]);
            }
            viewer = new com.garsaza.spf.SPFView(com.garsaza.spf.SPFViewTestDriver.reader, (java.util.Vector) fileNameList);
            Tester.isGeneratedTest(viewer);
            com.garsaza.spf.SPFViewTestDriver.reader.close();
            // The frame goes to the fixed name frame.htm in the working directory, and
            // generateFiles skips _frm.htm names, so the frame is written only here.
            com.garsaza.spf.SPFViewTestDriver.writer = new java.io.FileWriter("frame.htm");
            viewer.genFrameFile(com.garsaza.spf.SPFViewTestDriver.writer);
            com.garsaza.spf.SPFViewTestDriver.writer.close();
            Tester.generateFiles(viewer);
        }

        private static void isGeneratedTest(final com.garsaza.spf.SPFView view) {
            if (view.isGeneratedFile("badName")) Constants.OUT.println("badName is a generated file?");
            if (view.isGeneratedFile(new StringBuilder(String.valueOf(view.getBaseName())).append("_frm.htm")
                    .toString())) Constants.OUT.println("Frame file is generated file");
        }

        private static void generateFiles(final com.garsaza.spf.SPFView view) throws java.io.IOException {
            java.util.List generatedFiles = null;
            int numberOfFiles = 0;
            String name = null;
            try {
                generatedFiles = view.getGeneratedFiles();
                numberOfFiles = generatedFiles.size();
                for (int i = 0; i < numberOfFiles; i++) {
                    name = (String) generatedFiles.get(i);
                    if (false == name.endsWith("_frm.htm")) {
                        // Each file gets its own writer, kept in the static field so the finally
                        // block below closes it if genFile throws.
                        com.garsaza.spf.SPFViewTestDriver.writer = new java.io.FileWriter(name);
                        view.genFile(com.garsaza.spf.SPFViewTestDriver.writer, name);
                        com.garsaza.spf.SPFViewTestDriver.writer.close();
                    }
                }
            } finally {
                // writer is non-null here because generate assigned the frame writer first; on
                // success this repeats a close already done.
                com.garsaza.spf.SPFViewTestDriver.writer.close();
            }
        }
    }

    private static java.io.BufferedReader reader = null;
    private static java.io.Writer writer = null;

    public static void main(final String[] args) {
        if (args.length < 1) Constants.OUT.println(Constants.INVALID_ARGUMENTS);
        else {
            try {
                if (1 == args.length) Tester.secureTest(args);
                else Tester.generateTest(args);
            } catch (final java.io.IOException e) {
                e.printStackTrace();
            }
            // Runs after both branches, including after a caught IOException.
            com.brinera.ehtml.util.DebugFile.close();
        }
    } // main
} // SPFViewTestDriver
