// Stand-in for an OpenFeint player. It is not OpenFeint.
package com.openfeint.api.resource;

public class User {
	public String name;

	public User(String name) {
		this.name = name;
	}
}
