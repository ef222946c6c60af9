/*
 * Stand-in for the GIF/sticker SDK's native codec library (libValnezoSDKCodec.so), which can't be
 * had. com/valnezo/sdk/ValnezoSdk only loads it (System.loadLibrary("ValnezoSDKCodec")); no Java
 * code declares a native method, so an empty library is all that the code calls. The build
 * compiles it with gcc for the test run.
 */
