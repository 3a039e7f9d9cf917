/*
 * Gives Gson the full generic type LinkedList<ProgressClip> for deserialization.
 */
package com.dortefen.recorder.controller;

import com.google.gson.reflect.TypeToken;
import com.dortefen.recorder.ProgressClip;

import java.util.LinkedList;

class ClipListTypeToken extends TypeToken<LinkedList<ProgressClip>> {
}
