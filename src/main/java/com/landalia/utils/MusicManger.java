package com.landalia.utils;

// LocalConfig locks on this class while it makes its instance
public class MusicManger {
}
