package com.dradator.common.engine;

class Placeholder {
}
