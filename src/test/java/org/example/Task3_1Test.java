package org.example;

import org.junit.jupiter.api.Test;

class Task3_1Test {
    @Test
    void drawsGateTablesSignalLevelsAndMatrix() throws Exception {
        String fun = "a/bc v /cd v /e v /bc/de";
        // NOT, AND3, AND2, AND4, OR4, then the signal levels and the matrix scheme.
        TestSupport.run(Task3_1::main, fun, "t31", "table_t31_1.png", "table_t31_5.png", "table_t31_6.png", "matrix_t31_7.png");
        TestSupport.assertSignalTable(Task3_1.table, fun);
    }
}
