package uts.sdk.modules.sohimiPhotoPicker;

public final class R {
  private R() {}
}
