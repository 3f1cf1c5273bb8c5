/*
 * Registers the plug-in's ecoHook as the Economy provider in the server's services manager and
 * removes it again. hook registers whatever einconomy.ecoHook holds at that moment, and unhook
 * removes that same object, so ecoHook should not be replaced between the two calls.
 */
package io.github.vallaro.einconomy.utils;

import io.github.vallaro.einconomy.Einconomy;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.ServicePriority;

/**
 * Offers the plug-in's EconomyHook to other plug-ins as Vault's Economy service.
 */
public final class VaultHook {

	private Einconomy einconomy;

	public VaultHook(Einconomy einconomy) {
		this.einconomy = einconomy;
	}

	public void hook() {
		einconomy.getServer().getServicesManager().register(Economy.class, einconomy.ecoHook, einconomy, ServicePriority.Normal);
	}

	public void unhook() {
		einconomy.getServer().getServicesManager().unregister(Economy.class, einconomy.ecoHook);
	}
}
