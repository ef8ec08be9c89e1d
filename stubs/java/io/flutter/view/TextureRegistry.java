// Stand-in for the Flutter engine (a host program): the textures that Dart shows.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
  SurfaceTextureEntry createSurfaceTexture();

  interface SurfaceTextureEntry {
    SurfaceTexture surfaceTexture();

    long id();

    void release();
  }
}
