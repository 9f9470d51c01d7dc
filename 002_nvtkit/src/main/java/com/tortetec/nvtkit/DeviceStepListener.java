package com.tortetec.nvtkit;

/**
 * Implementers must provide all 27 step methods. Each one may throw CommandException, which
 * whoever invokes the step has to handle. The interface itself fixes no order in which the steps
 * run.
 */
public interface DeviceStepListener {

    void performStep01() throws CommandException;

    void performStep02() throws CommandException;

    void performStep03() throws CommandException;

    void performStep04() throws CommandException;

    void performStep05() throws CommandException;

    void performStep06() throws CommandException;

    void performStep07() throws CommandException;

    void performStep08() throws CommandException;

    void performStep09() throws CommandException;

    void performStep10() throws CommandException;

    void performStep11() throws CommandException;

    void performStep12() throws CommandException;

    void performStep13() throws CommandException;

    void performStep14() throws CommandException;

    void performStep15() throws CommandException;

    void performStep16() throws CommandException;

    void performStep17() throws CommandException;

    void performStep18() throws CommandException;

    void performStep19() throws CommandException;

    void performStep20() throws CommandException;

    void performStep21() throws CommandException;

    void performStep22() throws CommandException;

    void performStep23() throws CommandException;

    void performStep24() throws CommandException;

    void performStep25() throws CommandException;

    void performStep26() throws CommandException;

    void performStep27() throws CommandException;

}
