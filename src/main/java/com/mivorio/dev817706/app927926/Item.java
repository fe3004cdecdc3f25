package com.mivorio.dev817706.app927926;

/**
 * One entry of a list screen, held by position in an ItemStore.
 */
public class Item {
}
