/**
 * Every test here runs under native graphics, in one sandbox: librsdk can be loaded by one class
 * loader alone, and the placeholder art is checked as drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.peltetra;

import org.robolectric.annotation.GraphicsMode;
