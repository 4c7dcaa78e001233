package com.velraria.kuisbenarsalah.utils;

/**
 * server_update is not final, so tests can aim it at a server on a port they pick.
 */
public class Constant {

	// Address of the question update; the stored version number is appended to it. It points at
	// the update server on this machine (see stubs/updateserver).
	public static String server_update = "http://localhost:8080/update?version=";
}
