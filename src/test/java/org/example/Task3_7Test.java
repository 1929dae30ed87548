/*
 * Runs Task3_7.main with no arguments, captures what it prints and checks the 32 bracketed rows in
 * order. Row k must hold the function's value on input k five times.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class Task3_7Test {
    @Test
    void printsFiveFunctionValuesForEachOfThe32Inputs() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Printing goes to an autoflushing buffer, and the finally restores the console even if
        // main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Task3_7.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        List<String> rows = new ArrayList<>();
        // Only bracketed lists of 0, 1, commas and spaces count as rows, so any other printed text
        // is skipped.
        Matcher matcher = Pattern.compile("\\[([01, ]+)]").matcher(printed.toString());
        while (matcher.find()) rows.add(matcher.group(1));
        assertEquals(32, rows.size());
        for (int input = 0; input < 32; input++) {
            // Input 5 becomes "00101", where a is the first character and e the last.
            String bits = String.format("%5s", Integer.toBinaryString(input)).replace(' ', '0');
            String value = TestSupport.bit(TestSupport.value("a/bc v /cd v /e v /bc/de", bits));
            assertEquals(String.join(", ", value, value, value, value, value), rows.get(input), bits);
        }
    }
}
