package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared checks: runs a program on the letters a..e, and evaluates a function independently of it.
 */
final class TestSupport {
    private static final Pattern LITERAL = Pattern.compile("/?[a-z&&[^v]]");

    private TestSupport() {
    }

    /**
     * Starts main with the letters a..e as the README does, after removing the user's old images,
     * then checks that the named images were written to result/.
     */
    static void run(Consumer<String[]> main, String fun, String userId, String... images) throws IOException {
        try (var files = Files.list(Path.of("result"))) {
            for (Path old : files.filter(p -> p.getFileName().toString().contains("_" + userId + "_")).toList())
                Files.delete(old);
        }
        main.accept(new String[]{"a", "b", "c", "d", "e", fun, userId});
        for (String image : images)
            assertTrue(Files.exists(Path.of("result", image)), image);
    }

    /**
     * Value of a DNF such as "a/bc v /cd" or, with brackets, a CNF such as "(a v /b)(c)", where
     * character k of bits is the value of the k-th letter of a..e.
     */
    static boolean value(String fun, String bits) {
        boolean cnf = fun.contains("(");
        for (String part : fun.split(cnf ? "\\)" : "v")) {
            boolean anyTrue = false;
            boolean allTrue = true;
            Matcher matcher = LITERAL.matcher(part);
            while (matcher.find()) {
                String literal = matcher.group();
                boolean bit = bits.charAt("abcde".indexOf(literal.charAt(literal.length() - 1))) == '1';
                bit ^= literal.startsWith("/");
                anyTrue |= bit;
                allTrue &= bit;
            }
            if (cnf && !anyTrue) return false;
            if (!cnf && allTrue) return true;
        }
        return cnf;
    }

    static String bit(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * A signal-level table: the header, then five rows as wide as it, each ending in the function's
     * value on the row's input (column 1).
     */
    static void assertSignalTable(List<List<String>> table, String fun) {
        assertEquals(6, table.size());
        for (List<String> row : table.subList(1, 6)) {
            assertEquals(table.get(0).size(), row.size(), row.toString());
            assertEquals(bit(value(fun, row.get(1))), row.getLast(), row.toString());
        }
    }
}
