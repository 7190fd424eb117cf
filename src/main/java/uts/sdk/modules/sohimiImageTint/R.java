package uts.sdk.modules.sohimiImageTint;

public final class R {
	private R() {}
}
