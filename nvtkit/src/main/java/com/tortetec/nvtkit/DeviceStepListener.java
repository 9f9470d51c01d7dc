package com.tortetec.nvtkit;

import java.sql.SQLException;

/**
 * Implementers must provide all 27 step methods. Each one may throw SQLException, which
 * whoever invokes the step has to handle. The interface itself fixes no order in which the steps
 * run.
 */
public interface DeviceStepListener {

    void performStep01() throws SQLException;

    void performStep02() throws SQLException;

    void performStep03() throws SQLException;

    void performStep04() throws SQLException;

    void performStep05() throws SQLException;

    void performStep06() throws SQLException;

    void performStep07() throws SQLException;

    void performStep08() throws SQLException;

    void performStep09() throws SQLException;

    void performStep10() throws SQLException;

    void performStep11() throws SQLException;

    void performStep12() throws SQLException;

    void performStep13() throws SQLException;

    void performStep14() throws SQLException;

    void performStep15() throws SQLException;

    void performStep16() throws SQLException;

    void performStep17() throws SQLException;

    void performStep18() throws SQLException;

    void performStep19() throws SQLException;

    void performStep20() throws SQLException;

    void performStep21() throws SQLException;

    void performStep22() throws SQLException;

    void performStep23() throws SQLException;

    void performStep24() throws SQLException;

    void performStep25() throws SQLException;

    void performStep26() throws SQLException;

    void performStep27() throws SQLException;

}
