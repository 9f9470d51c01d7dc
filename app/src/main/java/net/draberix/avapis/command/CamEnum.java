/*
 * Names three camera kinds as enum constants, in declaration order.
 */
package net.draberix.avapis.command;

/**
 * Camera kinds.
 */
public enum CamEnum {
    AMBA,
    NTK,
    HISILICON_CDV04
}
