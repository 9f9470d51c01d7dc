/*
 * Lists six constants, from ALL to AUDIO, that name kinds of files.
 */
package com.draberix.dashcamconnect.utils;

public enum FileType {
    ALL,VIDEO,EVENT,SHORTVIDEO,PIC,AUDIO
}
