/*
 * Declares an empty class; instances carry no fields or behaviour.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow;

public class SevenCowImage {
}
