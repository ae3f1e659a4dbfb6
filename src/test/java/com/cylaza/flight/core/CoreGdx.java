/*
 * Installs mocked libGDX globals so the core's tests can run the game with no window or GPU. Both
 * public init overloads end in the private one, which loads the desktop natives and sets
 * Gdx.files, a mocked application and input, a graphics mock reporting 480x800 and a fixed frame
 * time, and a GL mock. The folder overload routes internal paths to target/assets and local paths
 * to the given folder, and mocks audio. Tests call init before creating the game.
 */
package com.cylaza.flight.core;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.nio.IntBuffer;

/**
 * libGDX without a window for the core's tests: headless files (local storage is the working
 * directory), the desktop natives, and stand-in GL, graphics, input and application whose
 * shaders compile and frame buffers are complete.
 */
public class CoreGdx {

	/**
	 * Sets up Gdx; each frame lasts the given seconds and the screen is 480x800.
	 */
	public static void init(float deltaTime) {
		// Plain headless files, with no audio set.
		init(deltaTime, new HeadlessFiles());
	}

	/**
	 * As on a device: the packed assets.so that the build makes is the app's one internal file,
	 * and local storage is the given folder.
	 */
	public static void init(float deltaTime, File localRoot) {
		Files headless = new HeadlessFiles();
		// The mock passes every other call to the headless files; only internal and local are
		// routed elsewhere, to the packed assets and the given folder.
		Files files = mock(Files.class, delegatesTo(headless));
		doAnswer(call -> headless.absolute(new File("target/assets", call.getArgument(0)).getAbsolutePath())).when(files)
				.internal(anyString());
		doAnswer(call -> headless.absolute(new File(localRoot, call.getArgument(0)).getAbsolutePath())).when(files)
				.local(anyString());
		init(deltaTime, files);
		// RETURNS_MOCKS gives back mock sounds and music whose own calls do nothing.
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
	}

	private static void init(float deltaTime, Files files) {
		GdxNativesLoader.load();
		Gdx.files = files;
		Gdx.app = mock(Application.class);
		Gdx.input = mock(Input.class);
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(480);
		when(Gdx.graphics.getHeight()).thenReturn(800);
		when(Gdx.graphics.getDeltaTime()).thenReturn(deltaTime);
		// One answer serves every GL call.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				// A status query writes 1 only for compile or link status: glGetShaderiv with
				// GL_COMPILE_STATUS stores 1 in the buffer, while any other query, such as a log
				// length, stores 0.
				int pname = invocation.getArgument(1);
				boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
				((IntBuffer) invocation.getArgument(2)).put(0, ok ? 1 : 0);
				return null;
			}
			if (name.equals("glCheckFramebufferStatus")) {
				// Every frame buffer reports itself complete.
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			}
			if (invocation.getMethod().getReturnType() == int.class) {
				// Every other int-returning call gives 1, so handles the game creates, such as
				// textures, buffers and shaders, are never 0.
				return 1;
			}
			return RETURNS_DEFAULTS.answer(invocation);
		});
		// getGL20 returns the same GL mock as Gdx.gl and Gdx.gl20.
		when(Gdx.graphics.getGL20()).thenReturn(Gdx.gl20);
	}
}
