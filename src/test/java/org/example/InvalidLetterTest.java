/*
 * Checks that the four DNF programs Task3_1 to Task3_4 and the two CNF programs Task3_5 and
 * Task3_6 each throw when the function uses x, a letter outside a..e. The helper runs main with
 * the letters a..e, the function and a user id, then compares the exception message exactly.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** A letter not among the five stops main before anything is drawn. */
class InvalidLetterTest {
    private static void assertRejected(Consumer<String[]> main, String fun) {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> main.accept(new String[]{"a", "b", "c", "d", "e", fun, "bad"}));
        // The expected message repeats the function as given, so its text must match the program's
        // wording character for character.
        assertEquals(String.format("Ваша ФАЛ %s не містить букву x", fun), e.getMessage());
    }

    @Test
    void dnfProgramsRejectUnknownLetter() {
        assertRejected(Task3_1::main, "ab v /xc");
        assertRejected(Task3_2::main, "ab v /xc");
        assertRejected(Task3_3::main, "ab v /xc");
        assertRejected(Task3_4::main, "ab v /xc");
    }

    @Test
    void cnfProgramsRejectUnknownLetter() {
        assertRejected(Task3_5::main, "(a v b)(/x v c)");
        assertRejected(Task3_6::main, "(a v b)(/x v c)");
    }
}
