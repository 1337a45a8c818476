/*
 * Registers an empty LibraryGlideModule so Glide's annotation processor discovers this library.
 */
package com.selnetor.framework.player.thumbnail;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

@GlideModule
public final class PlayerGlideModule extends LibraryGlideModule {

}
