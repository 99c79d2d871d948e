/*
 * Reads a byte stream into a String by decoding it with a charset and copying through a 4096-char
 * buffer. The call chain is toString, then copy, then copyInt, then copyLarge, then copyBuffered.
 * The class also exposes the platform line separator and file separator.
 */
package io.stream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.StringBuilderWriter;

public class StreamUtils {

    public static final String LINE_SEPARATOR;
    public static final char SEPARATOR = File.separatorChar;

    static {
        // println writes the platform line separator into the buffer, so LINE_SEPARATOR is
        // computed once when the class loads.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    public static String toString(InputStream input) throws IOException {
        return toString(input, Charset.defaultCharset());
    }

    public static long copyLarge(Reader input, Writer output)throws IOException {
        return copyBuffered(input, output, new char[4096]);
    }

    /***
     * @param encoding 编码
     */
    public static String toString(InputStream input, Charset encoding)  throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        copy(input, sw, encoding);
        return sw.toString();
    }

    /****
     * @param encoding 编码
     */
    public static void copy(InputStream input, Writer output, Charset encoding)throws IOException {
        // Charsets.toCharset turns a null encoding into the default charset.
        copyInt(new InputStreamReader(input, Charsets.toCharset(encoding)), output);
    }

    public static int copyInt(Reader input, Writer output)throws IOException {
        long count = copyLarge(input, output);
        // A count above Integer.MAX_VALUE returns -1, although all the data was still copied; for
        // example, 3,000,000,000 chars gives -1.
        return count > 2147483647L ? -1 : (int)count;
    }

    public static long copyBuffered(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n;
        // Keeps reading until read returns -1 and writes only the n chars just filled. Neither
        // stream is closed here.
        for(n = 0; -1 != (n = input.read(buffer)); count += (long)n) {
            output.write(buffer, 0, n);
        }
        return count;
    }
}
