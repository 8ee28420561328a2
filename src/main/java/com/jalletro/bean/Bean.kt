package com.jalletro.bean

/**
 * Picker options that pair each gender label with its numeric value: male is 1 and female is 2.
 */
val C_GENDER_LIST = listOf(Gender(Gender.GENDER_MALE, 1), Gender(Gender.GENDER_FEMALE, 2))
