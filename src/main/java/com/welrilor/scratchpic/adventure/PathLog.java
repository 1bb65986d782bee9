/*
 * A single recorded path step, a point plus whether it starts a new subpath or draws a line to it,
 * stored through Gson.
 */
package com.welrilor.scratchpic.adventure;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")//fields are read and written by Gson through reflection
class PathLog {
	public static final String PATH_LOG_KEY = "PATH_LOG";
	float x, y;
	@SerializedName("action") PathAction action;

	public PathLog(float x, float y, PathAction action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}

	/**
	 * Serialized as "0" and "1" rather than as the constant names, so renaming a constant keeps
	 * stored logs readable.
	 */
	enum PathAction {
		@SerializedName("0") MOVE_TO,
		@SerializedName("1") LINE_TO
	}

	@Override
	public String toString() {
		return "PathLog{" +
				"x=" + x +
				", y=" + y +
				", action=" + action +
				'}';
	}
}
