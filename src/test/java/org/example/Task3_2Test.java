package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Task3_2Test {
    /** The program runs once per process, so each case starts from the lists a new process has. */
    @BeforeEach
    void startAsNewProcess() {
        Stream.of(Task3_2.letters, Task3_2.fiveAllowedLetters, Task3_2.lettersAl, Task3_2.table,
                Task3_2.andLetters, Task3_2.orLetters, Task3_2.outF).forEach(List::clear);
        Task3_2.tableOfG.clear();
        Task3_2.numberOfTable = 1;
    }

    @Test
    void fourTermsDrawGListAndSignalLevelsWithGColumns() throws Exception {
        String fun = "a/bc v /cd v /e v /bc/de";
        TestSupport.run(Task3_2::main, fun, "t32", "tableG_t32_1.png", "table_t32_4.png", "table_t32_5.png");
        assertEquals(Map.of("G1", "a/bc v /cd", "G2", "/e v /bc/de"), Task3_2.tableOfG);
        TestSupport.assertSignalTable(Task3_2.table, fun);
    }

    @Test
    void twoTermsGiveTheFunctionNotTheLastTwoGates() throws Exception {
        // The gate list is /e, cd, cde: its last two outputs differ from f on an even input with
        // c or d at 0, which every five consecutive inputs hold.
        String fun = "/e v cde";
        TestSupport.run(Task3_2::main, fun, "t32two");
        TestSupport.assertSignalTable(Task3_2.table, fun);
    }
}
