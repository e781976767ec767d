// Stand-in for desugar's ThrowableExtension (a build-tool runtime helper): prints the stack trace as Throwable does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
	public static void printStackTrace(Throwable t) {
		t.printStackTrace();
	}
}
