/*
 * Holds compile-time URI strings for the privacy policy and terms-of-use documents.
 */
package com.velmevik.blood.domain.legal

const val privacyPolicyUri =
	"https://docs.google.com/document/d/1orrT1LHKkvc2sTddqT6a0HdLf6Mou31iaxVBzx3U2w8"

const val termsOfUseUri =
	"https://docs.google.com/document/d/1rcf13rPbDhcjyMVzB8GUbyLiQ1nwznL_RbgG58fEAmA"
