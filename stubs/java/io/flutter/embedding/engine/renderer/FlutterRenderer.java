// Stand-in for the Flutter engine (a host program): hands out numbered surface textures.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterRenderer implements TextureRegistry {
  private long nextId = 0;
  /** The textures not yet released, by id. */
  public final Map<Long, SurfaceTexture> textures = new HashMap<>();

  @Override
  public synchronized SurfaceTextureEntry createSurfaceTexture() {
    final long id = nextId++;
    // The id is passed as the texture name here, and nothing registers the texture with a native
    // engine; Flutter's renderer registers it so that its frames get drawn.
    final SurfaceTexture texture = new SurfaceTexture((int) id);
    textures.put(id, texture);
    return new SurfaceTextureEntry() {
      @Override
      public SurfaceTexture surfaceTexture() {
        return texture;
      }

      @Override
      public long id() {
        return id;
      }

      @Override
      public void release() {
        synchronized (FlutterRenderer.this) {
          textures.remove(id);
        }
        texture.release();
      }
    };
  }
}
