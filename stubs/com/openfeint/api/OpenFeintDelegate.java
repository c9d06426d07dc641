// Stand-in for OpenFeint's delegate: nothing to override. It is not OpenFeint.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
